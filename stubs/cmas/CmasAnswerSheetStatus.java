/*
 * 替身（stand-in）：CMAS服务器替身里用户在某问卷上的答题卡状态；label即列表和简介页显示的用户状态名称
 * （CmasSurvey.currentUserStatusName）。
 */
package cmas;

enum CmasAnswerSheetStatus {
	NOT_JOINED("未参与"), // 还没有答题卡
	ANSWERING("答题中"), // 答题卡已领取，尚未提交
	FINISHED("已参与"); // 答题卡已提交，可以查看结果

	final String label;

	CmasAnswerSheetStatus(String label) {
		this.label = label;
	}
}
