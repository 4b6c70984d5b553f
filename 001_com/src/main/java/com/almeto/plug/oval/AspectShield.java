/*
 * Exposes one eagerly created instance of this OVal guard aspect through the AspectJ-style
 * aspectOf and hasAspect accessors. The static initializer creates the instance. If that fails,
 * the cause is kept and attached to the NoAspectBoundException that aspectOf throws, while
 * hasAspect reports false.
 */
package com.almeto.plug.oval;

import net.sf.oval.guard.GuardAspect;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class AspectShield extends GuardAspect{

    /*{{ 构造函数初始化 */
    /**
     * 初始化Aspect信息
     */
    public AspectShield() {
        super();
    }

    private static Throwable initFailureCause;

    static {
        try {
            postClinit();
        } catch (Throwable cause) {
            // Catching the error here lets class loading finish with perSingletonInstance still
            // null, so the failure only surfaces later through aspectOf.
            initFailureCause = cause;
        }
    }

    /**
     * 单件实例
     */
    public static AspectShield perSingletonInstance;

    /**
     * 获取单件实例
     *
     * @return AspectShield 验证器容器
     */
    public static AspectShield aspectOf() {
        if (AspectShield.perSingletonInstance == null) {
            throw new NoAspectBoundException("com_almeto_plug_oval_AspectShield", AspectShield.initFailureCause);
        }
        return AspectShield.perSingletonInstance;
    }

    /**
     * 判断该实例是否初始化
     *
     * @return boolean 是否已加载Aspect
     */
    public static boolean hasAspect() {
        return AspectShield.perSingletonInstance != null;
    }

    private static void postClinit() {
        AspectShield.perSingletonInstance = new AspectShield();
    }
    /*}}*/
}
