/*
 * Documentation annotation that holds a display name and a description. It declares no Retention,
 * so Java's default CLASS retention applies and reflection cannot read it at run time.
 */
package mobi.zendetro.javadoc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 接口文档说明：名称与描述，可用于类型、字段（含枚举常量）、方法和参数。
 */
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
public @interface AutoJavadoc {

    String name();

    String desc();
}
