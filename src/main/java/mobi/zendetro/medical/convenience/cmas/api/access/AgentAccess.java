package mobi.zendetro.medical.convenience.cmas.api.access;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记：调用方须是已知的终端（请求带 Terminal-Agent 头）。服务端运行时读取。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface AgentAccess {
}
