/*
 * 替身（stand-in）：CMAS服务器替身里评估问卷本身的状态；label即列表和简介页显示的状态名称
 * （CmasSurvey.statusName）。
 */
package cmas;

enum CmasSurveyStatus {
	IN_PROGRESS("评测进行中"), // 可以开始或继续答题
	FINISHED("评测已结束"); // 不能再答题

	final String label;

	CmasSurveyStatus(String label) {
		this.label = label;
	}
}
