/*
 * Builds one CommonEntity from the host Activity, describing the device, network, app version,
 * channel and game id, and hands it to the CommonData singleton.
 */
package com.rennolia.bisdk.kaiserbilib.common;

import android.app.Activity;
import android.text.TextUtils;

import com.rennolia.bisdk.kaiserbilib.entity.CommonEntity;
import com.rennolia.bisdk.kaiserbilib.model.CommonData;
import com.rennolia.bisdk.kaiserbilib.util.CommonUtil;
import com.rennolia.bisdk.kaiserbilib.util.DeviceUtil;

public class KaiserCommonEntityHelper {


	/**
	 * 缓存基本数据
	 */
	public static void setCommmonEntity(Activity activity, String gameId, String channelId, boolean connectToSingleOss, String extra, String processName) {
		CommonEntity commonEntity = new CommonEntity();
		// Records which report structure was chosen, matching the connectToSingleOss flag the
		// upload code branches on.
		commonEntity.setOnline(connectToSingleOss);
		// The start time is taken from the entity's own time value at the moment it is created.
		commonEntity.setStartAppTime(commonEntity.getTime());
		commonEntity.setPlatform(CommonUtil.getPlatform());
		commonEntity.setDeviceId(DeviceUtil.getDeviceId(activity));
		commonEntity.setDeviceType(DeviceUtil.getModel());
		commonEntity.setBrand(DeviceUtil.getBrand());
		commonEntity.setAndroidId(DeviceUtil.getAndroidID(activity));
		commonEntity.setMac(DeviceUtil.getMacAddress(activity));
		commonEntity.setImei(DeviceUtil.getImei(activity));
		commonEntity.setChannelId(channelId);
		commonEntity.setAdChannelId(CommonUtil.getAdChannel(activity));
		commonEntity.setIp(DeviceUtil.getIp(activity));
		commonEntity.setOperators(DeviceUtil.getOperators(activity));
		commonEntity.setNetType(DeviceUtil.getNetWorkType(activity));
		commonEntity.setPpi(DeviceUtil.getPPI(activity));
		// Pack type is fixed to "kaiser" for every entity built here.
		commonEntity.setPackType("kaiser");
		commonEntity.setSdkVersion(CommonUtil.getSdkVersion());
		commonEntity.setSystemVersion(DeviceUtil.getSysVersion());
		commonEntity.setAppId(gameId);
		commonEntity.setGameVersion(CommonUtil.getVersionName(activity));
		// A null or empty extra is stored as "", so ext is never null on this entity.
		if (TextUtils.isEmpty(extra)) {
			commonEntity.setExt("");
		} else {
			commonEntity.setExt(extra);
		}
		commonEntity.setProcessName(processName);

		// Nothing is returned; the built entity is reachable only through
		// CommonData.getInstance().
		CommonData.getInstance().setmCommonEntity(commonEntity);
	}
}
