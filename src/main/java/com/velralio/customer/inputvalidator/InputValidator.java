/*
 * Keeps an ordered set of validation rules per view id and checks them through a pluggable
 * IValidator, reporting the outcome through a Callback. addRule fills m_rules and records each
 * view id's first-insertion order in m_rulesIndex. validate walks views in that order and their
 * rules in list order. It stops at the first rule the IValidator rejects, after checkValidity has
 * fired onValidateFailed, and fires onValidateSucceed only when every rule passes. While deciding,
 * the IValidator can call back into getRuleParams to read a rule's integer parameters.
 */
package com.velralio.customer.inputvalidator;

import android.util.Log;

import com.velralio.customer.utils.CustomerUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class InputValidator
{
    /**
     * The validator instance is passed in so the implementer can call getRuleParams for the rule
     * it is judging.
     */
    public interface IValidator
    {
        boolean isValid(InputValidator validator, int viewId, int rule);
    }
    
    public static interface Callback
    {
        void onValidateSucceed(InputValidator validator);
        void onValidateFailed(InputValidator validator, int viewId, int rule);
    }
    
    //格式校验 是否为空
    public static final int RULE_NONEMPTY = 100;

    //格式校验 是否超出范围
    public static final int RULE_LIMITRANGE = 101;

    //格式校验 是否超出长度限制
    public static final int RULE_LIMITLENGTH = 102;

    //格式校验 校验与其他view内容是否相同
    public static final int RULE_SAMECONTENT = 103;

    //格式校验 校验与其他view内容是否不同
    public static final int RULE_DIFFECONTENT = 104;

    //最小长度
    public static final int RULE_MINLENGTH = 105;

    //账户名
    public static final int RULE_ACCOUNT_NAME = 106;
    
    //输入框非空验证
    public static final int RULE_NONEMPTY_VERIFYCODE = 107;
    
    private HashMap<Integer, ArrayList> m_rules = new HashMap<Integer, ArrayList>();
    /**
     * HashMap iteration order is unspecified, so this list keeps view ids in the order they were
     * added, and validate checks views in that order.
     */
    private ArrayList m_rulesIndex = new ArrayList();
    
    public void addRule(Integer viewid, ArrayList rules)
    {
        // Only the first rule list for a view id is kept. A later call with the same id is
        // ignored, not merged.
        if (!m_rules.containsKey(viewid))
        {
            m_rulesIndex.add(viewid);
            m_rules.put(viewid, rules);
        }
    }
    
    private IValidator m_validator;
    public void setValidator(IValidator validator)
    {
        m_validator = validator;
    }
    
    private Callback m_callback;
    public void setCallback(Callback callback)
    {
        m_callback = callback;
    }
    
    /**
     * Returns the params of the first rule of the given type on this view, each converted with a
     * fallback of 0. It returns null if no rule has that type and an empty array if the rule has
     * no params. For example, with rules of types 100 (no params) and 102 (params [20]), asking
     * for 102 gives {20} and asking for 105 gives null. The view id must already have been added.
     */
    public Integer[] getRuleParams(Integer viewid, int rule)
    {
        Integer[] params = null;

        ArrayList currRules  = m_rules.get(viewid);
        int len = currRules.size();
        for (int j = 0; j < len; ++j)
        {
        	InputValidatorManager.Rule currRule = (InputValidatorManager.Rule) currRules.get(j);
            if (rule != currRule.type)
            {
                continue;
            }
            
            int paramslength = currRule.params.size();
            params = new Integer[paramslength];
            for (int i = 0; i < paramslength; ++i)
            {
                Integer param = CustomerUtils.convertToInt(currRule.params.get(i), 0);
                params[i] = param;
            }
            // Later rules of the same type on this view are never consulted.
            break;
        }

        return params;
    }
    
    /**
     * 按照设置的规则依次校验，遇到第一个不满足的规则即停止（失败由checkValidity回调通知），
     * 全部通过时回调onValidateSucceed
     */
    public void validate()
    {
        Log.d("wmh", " validate() start");

        int size = m_rulesIndex.size();

        for (int i = 0; i < size; ++i)
        {
             Integer viewid = CustomerUtils.convertToInt(m_rulesIndex.get(i), 0);
            ArrayList rules = m_rules.get(viewid);

            int len = rules.size();
            for (int j = 0; j < len; ++j)
            {
            	InputValidatorManager.Rule rule = (InputValidatorManager.Rule) rules.get(j);
                boolean isValid = checkValidity(viewid, rule.type);
                if (!isValid)
                {
                    Log.d("wmh", " validate() end");
                    return;
                }
            }
        }

        Log.d("wmh", " validate() end");

        // This also fires immediately when no rules were added, because the loops then do nothing.
        if (m_callback != null)
        {
            m_callback.onValidateSucceed(this);
        }
    }

    /**
     * When no IValidator is set, every rule counts as passing, so validate ends in success.
     */
    private boolean checkValidity(Integer viewid, int rule)
    {
        boolean isValid = true;
        if (m_validator != null)
        {
            isValid = m_validator.isValid(this, viewid, rule);
            if (!isValid)
            {
                if (m_callback != null)
                {
                    m_callback.onValidateFailed(this, viewid, rule);
                }
            }
        }

        return isValid;
    }
}
