// Stand-in for the Baidu LocationClientOption: the coordinate system and the update interval count;
// the fix always comes from GPS with its address, so the other switches change nothing.
package com.baidu.location;

public class LocationClientOption {

	String coorType = "gcj02";
	int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}

	public void setNeedDeviceDirect(boolean need) {
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
