/*
 * Runtime-retained type annotation that pairs a client-side service interface with the CMAS
 * service interface whose calls it forwards to.
 */
package mobi.zendetro.cma.api.client;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 客户端服务接口所对应的 CMAS 服务接口（Cmas*Service），CmaServiceHandler 据此转发调用。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TargetCmasApi {

	/**
	 * The CMAS interface class, read back by reflection at run time.
	 */
	Class<?> value();
}
