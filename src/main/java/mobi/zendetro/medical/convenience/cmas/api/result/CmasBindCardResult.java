package mobi.zendetro.medical.convenience.cmas.api.result;

/**
 * 绑卡结果。客户端只持有其引用，不读取内容。
 */
public class CmasBindCardResult {
}
