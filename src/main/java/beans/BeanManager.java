/*
 * Lazily created singleton that maps a caller tag to the list of beans added for it, in insertion
 * order.
 */
package beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the beans made for each caller, under the caller's tag.
 */
public final class BeanManager {
    private static BeanManager instance;

    /**
     * The lists only grow; nothing here removes a bean, so every bean added stays referenced for
     * the life of the process.
     */
    private final Map<String, List<BaseBean>> beans = new HashMap<String, List<BaseBean>>();

    private BeanManager() {
    }

    public static synchronized BeanManager getInstance() {
        if (instance == null) {
            instance = new BeanManager();
        }
        return instance;
    }

    public synchronized void addBean(String tag, BaseBean bean) {
        List<BaseBean> list = beans.get(tag);
        // The first bean for a tag creates that tag's list. The same bean added twice appears
        // twice.
        if (list == null) {
            list = new ArrayList<BaseBean>();
            beans.put(tag, list);
        }
        list.add(bean);
    }
}
