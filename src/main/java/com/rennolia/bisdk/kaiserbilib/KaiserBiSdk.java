/*
 * Declares the reporting calls a game makes into this analytics library. There is one setup call
 * that takes a debug flag, the choice between the two report structures, the host Activity, and
 * the game and channel ids. Then comes one method per game event: login, payment, role, level,
 * items, currency, task, dungeon, play mode and stage. Four hooks are tied to the Activity
 * lifecycle and to process exit. Many methods end with a free-form ext string passed alongside the
 * typed values.
 */
package com.rennolia.bisdk.kaiserbilib;

import android.app.Activity;

/**
 * activityEnd takes a boxed Boolean for isSuccess, so unlike the other end events it can receive
 * null; missionBegin takes its id as a String while missionEnd takes an int.
 */
public interface KaiserBiSdk {

	/**
	 * 初始化
	 */
	void init(boolean isDebug, boolean connectToSingleOss, Activity activity, String gameId, String channelId, String ext);

	/**
	 * 登录登出
	 */
	void login(String uid, int level, String ext);
	/**
	 * Shares the login comment above; it takes only the ext string, with no uid or level.
	 */
	void loginOut(String ext);

	/**
	 * 支付成功
	 */
	void paymentSuccess(String cpOrderNo, String payOrderNo, double currencyAmount, String currencyType, int payType, String goods);

	/**
	 * 创建角色
	 */
	void createRole(String uid, String cpUid, String roleId, int level, int serverId, String serverName, int vipLevel, String power, String ext);

	/**
	 * 进入游戏
	 */
	void enterGame(String uid, String cpUid, String roleId, int level, int serverId, String serverName, int vipLevel, String power, String ext);

	/**
	 * 等级提升
	 */
	void upgrade(int startLevel, int level, int interval, String ext);

	/**
	 * 道具获得
	 */
	void itemGet(int itemId, int itemType, int itemCount, int reasonId, int coinNum, int coinType, String ext);

	/**
	 * 道具使用
	 */
	void itemConsume(int itemId, int itemType, int itemCount, int reasonId, String missionPoint, String taskPoint, String ext);

	/**
	 * 道具购买
	 */
	void buy(String itemId, String itemType, int itemCount, int virtualCurrency, String currencyType, String consumePoint);

	/**
	 * 货币变动
	 */
	void currencyChange(int reasonId, int coinType, int coinNum, int coinCnt, int type, String ext);

	/**
	 * 任务开始
	 */
	void taskBegin(String taskId, int taskType, String ext);

	/**
	 * 任务结束
	 */
	void taskEnd(String taskId, int taskType, boolean isSuccess, String reasonId, String ext);

	/**
	 * 副本开始
	 */
	void activityBegin(int activityId, int activityType, String ext);

	/**
	 * 副本结束
	 */
	void activityEnd(int activityId, int activityType, Boolean isSuccess, int duration, String reasonId, String ext);

	/**
	 * 玩法开始
	 */
	void playBegin(int playId, int playType, String ext);

	/**
	 * 玩法结束
	 */
	void playEnd(int playId, int playType, int duration, boolean isSuccess, String reasonId, String ext);

	/**
	 * 关卡开始
	 */
	void missionBegin(String missionId);

	/**
	 * 关卡结束
	 */
	void missionEnd(int missionId, int missionType, int duration, String reasonId, boolean isSuccess, String ext);

	/**
	 * 在Activity的onPause中调用
	 */
	void onPause();

	/**
	 * 在Activity的onResume中调用
	 */
	void onResume();

	/**
	 * 在Activity的onDestroy中调用
	 */
	void onDestroy();

	/**
	 * 进程被杀或退出时调用
	 */
	void onKillProcessOrExit();
}
