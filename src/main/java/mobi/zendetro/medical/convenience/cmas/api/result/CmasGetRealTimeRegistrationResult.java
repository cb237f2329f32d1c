package mobi.zendetro.medical.convenience.cmas.api.result;

/**
 * 实时挂号结果。客户端只持有其引用，不读取内容。
 */
public class CmasGetRealTimeRegistrationResult {
}
