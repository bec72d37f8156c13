/*
 * Part of the stand-in back end (see Backend): the background music list, and each piece as an
 * MP4 audio file of its length (silent PCM, muxed with jcodec) that the app downloads and merges.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.jcodec.common.AudioFormat;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.containers.mp4.muxer.PCMMP4MuxerTrack;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

final class Music {
    private Music() {
    }

    static void register(Backend backend) {
        final JSONArray music = backend.data.getJSONArray("music");
        backend.on("/getmusic_data.php", p ->
                Backend.listPage(music, p.get("page"), Integer.parseInt(p.getOrDefault("size", "20"))));
    }

    /** The piece at this path, or null when the list has none. */
    static byte[] audio(JSONObject data, String path) throws IOException {
        for (Object piece : data.getJSONArray("music")) {
            if (((JSONObject) piece).getString("musicpath").endsWith(path)) {
                return silence(((JSONObject) piece).getIntValue("seconds"));
            }
        }
        return null;
    }

    private static byte[] silence(int seconds) throws IOException {
        ByteBuffer out = ByteBuffer.allocate(seconds * 48000 * 2 + 64 * 1024);
        ByteBufferSeekableByteChannel channel = ByteBufferSeekableByteChannel.writeToByteBuffer(out);
        MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
        PCMMP4MuxerTrack track = muxer.addPCMAudioTrack(AudioFormat.MONO_48K_S16_LE);
        track.addSamples(ByteBuffer.wrap(new byte[seconds * 48000 * 2]));
        muxer.finish();
        return Arrays.copyOf(out.array(), (int) channel.size());
    }
}
