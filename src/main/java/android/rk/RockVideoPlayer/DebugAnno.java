/*
 * Class marker read by LogUtil through reflection, hence runtime retention; only types may carry
 * it.
 */
package android.rk.RockVideoPlayer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
/**
 * Debug 注解 定义
 * 
 */
public @interface DebugAnno {
	public boolean isEnableDebug() default false;
}
