/*
 * A lazily created singleton turns an integer type code into a new request bean and registers that
 * bean with BeanManager under extraMsg. An unknown code gives null and registers nothing.
 */
package pay.request;

import android.content.Context;

import beans.BaseBean;
import beans.BeanManager;

public final class BeanFactory {

    private static BeanFactory instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized BeanFactory getInstance() {
        if (null == instance) {
            instance = new BeanFactory();
        }
        return instance;
    }

    private BeanFactory() {
    }

    /**
     * Every call makes a new bean. For OpenAccountBean, OtpTokenBean, CreateCodeBean and
     * QueryPayCodeBean the case value equals that bean's getBeanId.
     */
    public BaseBean createBean(Context ctx, int type, String extraMsg) {
        BaseBean bean = null;
        switch (type) {
            case 53251: {
                bean = new PayBean(ctx);
                break;
            }
            case 53249: {
                bean = new OpenAccountBean(ctx);
                break;
            }
            case 53255: {
                bean = new OtpTokenBean(ctx);
                break;
            }

            case 53250: {
                bean = new CreateCodeBean(ctx);
                break;
            }

            case 53252: {
                bean = new QueryPayCodeBean(ctx);
                break;
            }
            default: {
                break;
            }
        }
        if (null != bean) {
            BeanManager.getInstance().addBean(extraMsg, bean);
        }
        return bean;
    }
}
