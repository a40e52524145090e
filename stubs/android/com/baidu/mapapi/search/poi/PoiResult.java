// Stand-in for the Baidu PoiResult: one page (10 places) of the matches and their total, or
// RESULT_NOT_FOUND when nothing matches.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

	private static final int PAGE_CAPACITY = 10;

	private final int totalPoiNum;
	private final List<PoiInfo> allPoi = new ArrayList<>();

	PoiResult(List<Gazetteer.Place> found, int pageNum) {
		totalPoiNum = found.size();
		if (totalPoiNum == 0) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
		int end = Math.min(totalPoiNum, (pageNum + 1) * PAGE_CAPACITY);
		for (int i = pageNum * PAGE_CAPACITY; i < end; i++) {
			allPoi.add(found.get(i).toPoiInfo());
		}
	}

	public int getTotalPoiNum() {
		return totalPoiNum;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
