/*
 * A callback pair: ChapterAnyckTask reports lists through onListLoaded, and the other page tasks
 * report through onDataLoaded.
 */
package com.pridatra.npc.monyethem.orc;

import com.pridatra.npc.monyethem.bean.J_HttpBaseData;
import com.pridatra.npc.monyethem.bean.Jc_HttpCData;

import java.util.List;

public interface OnBackLinstenr {
    void onListLoaded(List<Jc_HttpCData> list);
    void onDataLoaded(J_HttpBaseData httpBaseData);
}
