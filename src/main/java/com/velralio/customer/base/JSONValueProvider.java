package com.velralio.customer.base;

/**
 * <p>Title: JSONValueProvider.java</p>
 * <p>Description:JSON值提供者 </p>
 */
public interface JSONValueProvider {
    /**
     * 获得JSON对象里面的值
     * @param name JSON对象名.
     * @param key 键值
     * @return value
     */
    public Object getJSONValue(String name, String key);
}
