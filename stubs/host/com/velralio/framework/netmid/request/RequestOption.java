/*
 * Working replacement for the host's network framework: what to send. The JSON body is either the
 * object given to setJsonParam, or else the public instance fields of a subclass (the *Req
 * entities) under their Java names. process() builds the body and the HTTP headers.
 */
package com.velralio.framework.netmid.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.response.IResponse;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class RequestOption implements Serializable {

    private static final long serialVersionUID = 1L;

    private JSONObject jsonParam;
    private transient Object tag;
    private Class<? extends IResponse<?>> beanClass;
    private transient IHusky husky;
    private transient HttpHeader httpHeader;
    private transient String requestBody;
    private int queneLev;

    public void setJsonParam(JSONObject jsonParam) {
        this.jsonParam = jsonParam;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @JSONField(serialize = false)
    public Object getTag() {
        return tag;
    }

    public void setBeanClass(Class<? extends IResponse<?>> beanClass) {
        this.beanClass = beanClass;
    }

    @JSONField(serialize = false)
    public Class<? extends IResponse<?>> getBeanClass() {
        return beanClass;
    }

    public void setHusky(IHusky husky) {
        this.husky = husky;
    }

    @JSONField(serialize = false)
    public IHusky getHusky() {
        return husky;
    }

    /** Queue level; 0 (the default) keeps the request out of the lifecycle parking. */
    @JSONField(serialize = false)
    public int getQueneLev() {
        return queneLev;
    }

    /** The headers built by process() (an empty set before). Never null. */
    @JSONField(serialize = false)
    public HttpHeader getHttpHeader() {
        if (httpHeader == null) {
            httpHeader = new HttpHeader();
        }
        return httpHeader;
    }

    /** The JSON body built by process() (built now if process() has not run). */
    @JSONField(serialize = false)
    public String getRequestBody() {
        if (requestBody == null) {
            requestBody = buildBody();
        }
        return requestBody;
    }

    /**
     * Builds the JSON body and reads the HTTP headers from the session client. Call it on the
     * main thread; the result is passed to RequestExecutor.executeRequest.
     */
    public RequestOption process() {
        requestBody = buildBody();
        httpHeader = HttpHeader.build();
        return this;
    }

    private String buildBody() {
        if (jsonParam != null) {
            return jsonParam.toJSONString();
        }
        // Public instance fields of the subclasses, superclass fields first, in declaration order.
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = getClass(); c != null && c != RequestOption.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        JSONObject body = new JSONObject(true);
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isPublic(m) || Modifier.isStatic(m) || Modifier.isTransient(m)
                        || f.isSynthetic()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(this);
                    if (value != null) {
                        body.put(f.getName(), JSON.toJSON(value));
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    // An unreadable field is left out of the body.
                }
            }
        }
        return body.toJSONString();
    }
}
