package com.pridatra.npc.monyethem.testing;

import com.facebook.imagepipeline.memory.MemoryChunkPool;
import com.facebook.imagepipeline.memory.PoolFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Fresco keeps a fetched picture's bytes in native memory (its libimagepipeline.so), which the JVM
 * host cannot load; here its pipeline keeps them in Java heap buffers, Fresco's own other memory kind.
 */
@Implements(PoolFactory.class)
public class ShadowPoolFactory {
    @RealObject
    private PoolFactory real;

    @Implementation
    protected MemoryChunkPool getMemoryChunkPool(int memoryChunkType) {
        return real.getBufferMemoryChunkPool();
    }
}
