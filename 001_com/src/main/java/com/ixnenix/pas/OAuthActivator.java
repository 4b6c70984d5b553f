/*
 * Plugs the OAuth authenticator into the OSGi framework as an AuthProvider service. On start, in
 * checks the bundle's provider and builds OAuthOptions from the bundle's module.properties. It
 * throws any error those options carry, so a bad configuration stops registration; otherwise it
 * registers an OAuthJunctor built from the options and keeps the registration. On stop, out
 * releases the AuthProvider service reference, but only if in stored a registration.
 */
package com.ixnenix.pas;

import com.almeto.est.Options;
import com.almeto.hors.AbstractLauncherException;
import com.almeto.osgi.Extrait;
import com.almeto.osgi.extrait.KVExtrait;
import com.almeto.une.Instance;
import com.ixnenix.fantasm.AbstractActivator;
import com.ixnenix.pas.impl.OAuthJunctor;
import com.ixnenix.pas.impl.OAuthOptions;

import io.vertx.ext.auth.AuthProvider;

import java.util.Properties;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * OAuth认证的插件
 */
public class OAuthActivator extends AbstractActivator {

    /**
     * 单件认证服务
     */
    private transient ServiceRegistration<?> registration;

    @Override
    public void in(final BundleContext context) throws Exception {
        /* 确保提供者有效性和配置有效性 */
        this.ensureProvider(context.getBundle(), "com.almeto.secure.provider");
        // The options are built before registering, so a configuration error thrown from buildOpts
        // leaves no service registered.
        final Options options = this.buildOpts(context);
        /* 注册授权服务 */
        this.registration = context.registerService(AuthProvider.class, new OAuthJunctor(options), null);
    }

    @Override
    public void out(final BundleContext context) throws Exception {
        if (null != this.registration) {
            final ServiceReference<?> ref = context.getServiceReference(AuthProvider.class);
            if (null != ref) {
                context.ungetService(ref);
            }
        }
    }

    /* ~ 内部方法 ************************************************************/
    /**
     * 构造文件配置值
     *
     * @param context 包上下文
     * @return com.almeto.est.Options 最终配置信息
     * @throws AbstractLauncherException 异常处理
     */
    @SuppressWarnings ("unchecked")
    private Options buildOpts(final BundleContext context) throws AbstractLauncherException {
        final Extrait<Properties> extrait = Instance.singleton(KVExtrait.class);
        final Properties prop = extrait.extrait(context.getBundle(), "module.properties");
        final Options options = new OAuthOptions(prop);
        // OAuthOptions reports configuration problems through getError; rethrowing the error here
        // turns it into a startup failure of in.
        if ((null != options) && (null != options.getError())) {
            throw options.getError();
        }
        return options;
    }
}
