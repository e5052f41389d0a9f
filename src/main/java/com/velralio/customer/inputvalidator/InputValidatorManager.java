/*
 * Loads validator definitions from an XML raw resource into two static maps shared by every caller
 * and builds InputValidator instances from them. In the XML, input-validators holds va elements
 * (named validators), each va holds v elements (views), and each v holds r elements (rules). init
 * streams through the XML and tracks the enclosing element in local variables. inflate runs init
 * lazily on first use, copies one named validator's view order and rule lists into a new
 * InputValidator, and wires the calling activity in as both callback and validator.
 */
package com.velralio.customer.inputvalidator;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dp.android.elong.IConfig;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.customer.R;
import com.velralio.customer.utils.CustomerUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class InputValidatorManager
{
   
    public static final String TAG = "InputValidatorManager";
    
    /**
     * init reads attributes by position rather than by the ATTR_ names. The first attribute is the
     * name, id or type, and the second is the rule params, so attribute order in the XML matters.
     */
    public static final String TAG_INPUTVALIDATORS = "input-validators";
    public static final String TAG_VALIDATOR = "va";
    public static final String TAG_VIEW = "v";
    public static final String TAG_RULE = "r";
    
    public static final String ATTR_NAME = "n";
    public static final String ATTR_TYPE = "t";
    public static final String ATTR_ID = "id";
    public static final String ATTR_RULE = "r";
    
    public static final int TYPE_UNDEFINED = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_INTEGER = 2;
    public static final int TYPE_BOOLEAN = 3;
    public static final int TYPE_DOUBLE = 4;
    public static final int TYPE_DATE = 5;

    /**
     * type is compared with the InputValidator.RULE_ constants passed to IValidator.isValid.
     * params holds Integers already resolved at load time.
     */
    static class Rule
    {
        public int type;
        public ArrayList params;
    }


    // {validator name, {viewid-rule}}
    private static HashMap<String, HashMap<Integer, ArrayList>> s_validators;
    /**
     * For each validator name, the view ids in document order; it is paired with s_validators.
     * Both maps stay null until init succeeds and are set back to null if it fails.
     */
    private static HashMap<String, ArrayList> s_validatorViewsIndex;
    
    /**
     * Each element is committed on its end tag: a rule to its view, a view to its validator, and a
     * validator to the static maps. So r must be nested inside v, and v inside va.
     */
    public static final void init(Context context, int resid)
    {
        InputStream in = null;
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            in = context.getResources().openRawResource(resid);
            parser.setInput(in, "utf-8");
            int eventType = parser.next();
            HashMap<Integer, ArrayList> curValidator = null;
            ArrayList curRuleGroup = null;
            String curValidatorName = null;
            Integer curViewId = 0;
            ArrayList viewIdIndex = null;
            Rule curRule = null;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String tag = null;
                switch (eventType)
                {
                case XmlPullParser.START_TAG:
                    tag = parser.getName();
                    if (TAG_INPUTVALIDATORS.equals(tag))
                    {
                        // A start tag for the root replaces both maps, so calling init again
                        // discards earlier data.
                        s_validators = new HashMap();

                        s_validatorViewsIndex = new HashMap();

                    }
                    else if (TAG_VALIDATOR.equals(tag))
                    {
                        curValidator = new HashMap<Integer, ArrayList>();
                        int index = 0;
                        // The first attribute becomes the validator name, whatever that attribute
                        // is called.
                        curValidatorName = parser.getAttributeValue(index);
                        viewIdIndex = new ArrayList();
                    }
                    else if (TAG_VIEW.equals(tag))
                    {
                        curRuleGroup = new ArrayList<Rule>();
                        if (parser.getAttributeCount() > 0)
                        {
                            int index = 0;
                            String name = parser.getAttributeValue(index);
                            // The id attribute names a field on R.id, and reflection reads its int
                            // value. An unknown name throws here and aborts the whole load through
                            // the catch block below.
                            Field field = R.id.class.getField(name);
                            curViewId = field.getInt(null);
                        }
                        else
                        {
                            // A view element without attributes is stored under id 0.
                            curViewId = 0;
                        }
                    }
                    else if (TAG_RULE.equals(tag))
                    {
                        curRule = new Rule();
                        int index = 0;
                        String strtype = parser.getAttributeValue(index);
                        // The type must be a decimal integer; otherwise parsing throws and init
                        // fails.
                        curRule.type = Integer.parseInt(strtype);
                        curRule.params = new ArrayList();
                        if (parser.getAttributeCount() > 1)
                        {
                            index = 1;
                            String str = parser.getAttributeValue(index);
                            // Each comma-separated token is resolved to an int. For example,
                            // "#msg,@other,6" gives the R.string id of msg, the R.id id of other,
                            // and 6.
                            String[] params = str.split(",");
                            int len = params.length;
                            Integer[] retval = new Integer[len];
                            int i = 0;
                            for(; i < len; ++i)
                            {
                                String stringparam = params[i];
                                int resInt = 0;
                                // "#name" 为字符串资源，"@name" 为view id，其余为整数
                                if (stringparam.startsWith("#"))
                                {
                                    
                                    Field field = R.string.class.getField(stringparam.substring(1));
                                    resInt = field.getInt(null);
                                }
                                else if (stringparam.startsWith("@"))
                                {
                                    Field field = R.id.class.getField(stringparam.substring(1));
                                    resInt = field.getInt(null);
                                }
                                else
                                {
                                    resInt = Integer.parseInt(stringparam);
                                }
                                curRule.params.add(resInt);
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tag = parser.getName();
                    if (TAG_VALIDATOR.equals(tag))
                    {
                        // A later va with the same name replaces an earlier one.
                        s_validators.put(curValidatorName, curValidator);
                        s_validatorViewsIndex.put(curValidatorName, viewIdIndex);
                    }
                    else if (TAG_VIEW.equals(tag))
                    {
                        // If a view id repeats within one validator, it appears twice in the
                        // index, but the map keeps only the later rule list. inflate then ends up
                        // with that later list once, because addRule ignores the second call.
                        viewIdIndex.add(curViewId);
                        curValidator.put(curViewId, curRuleGroup);
                    }
                    else if (TAG_RULE.equals(tag))
                    {
                        curRuleGroup.add(curRule);
                    }
                    else if (TAG_INPUTVALIDATORS.equals(tag))
                    {

                    }
                    break;
                default:
                    break;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            // Clearing both maps makes inflate return null and retry init on its next call.
            LogWriter.logException(TAG, "init input validators failed!", e);
            s_validators = null;
            s_validatorViewsIndex = null;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * Builds a text dump of every validator, view and rule, and logs it only when the debug switch
     * is on. Call it only after init has succeeded, since it reads s_validators directly.
     */
    public static final void printValidator()
    {
        Set<Entry<String, HashMap<Integer, ArrayList>>> vset =  s_validators.entrySet();
        for(Entry<String, HashMap<Integer, ArrayList>> _curValidator: vset)
        {
            String _curValidatorName = _curValidator.getKey();
            StringBuffer value = new StringBuffer();
            value.append("----------------------------------");
            
            HashMap<Integer, ArrayList> _curValidatorMap = _curValidator.getValue();
            Set<Entry<Integer, ArrayList>> _curView = _curValidatorMap.entrySet();
            for(Entry<Integer, ArrayList> _curvalidator :_curView)
            {
                StringBuffer sb = new StringBuffer();
                Integer viewId = _curvalidator.getKey();
                sb.append("\n");
                sb.append("view id:"+viewId);

                ArrayList ruleGroup = _curvalidator.getValue();
                sb.append("\n");
            
                int k = ruleGroup.size();
                Rule rule;
                for (int i = 0; i < k; ++i)
                {
                    rule = (Rule) ruleGroup.get(i);
                    
                    sb.append("        rule type:"+rule.type);
                    sb.append("    ");
                    sb.append("params:");
                    int size = rule.params.size();
                    for (int j = 0; j < size; j++)
                    {
                        sb.append(rule.params.get(j));
                        sb.append(",");
                    }
                    sb.append("\n");
                }
                value.append(sb.toString());
            }
            value.append("\n");
            value.append("----------------------------------");
            if(IConfig.getDebugOn()){
            	Log.v(TAG,_curValidatorName+":\n"+value.toString());
            }
        }
    }

    /**
     * Returns null when loading fails or no validator has this name. The activity must implement
     * both InputValidator.Callback and InputValidator.IValidator, or the casts below throw
     * ClassCastException.
     */
    public final static InputValidator inflate(Activity activity,String name)
    {
        if (s_validators == null || s_validatorViewsIndex == null)
        {
            InputValidatorManager.init(activity, R.raw.input_validators);
            if (s_validators == null || s_validatorViewsIndex == null)
            {
                return null;
            }
        }

        HashMap<Integer, ArrayList> validatorData = s_validators.get(name);
        ArrayList validatorDataIndex = s_validatorViewsIndex.get(name);
        InputValidator validator = null;

        if (validatorData != null)
        {

            validator = new InputValidator();

            int j = validatorDataIndex.size();

            for (int i = 0; i < j; ++i)
            {
                // The ArrayList from the static map is handed over as is. Each InputValidator
                // built for this name holds the same rule list objects as the map.
                validator.addRule(CustomerUtils.convertToInt(validatorDataIndex.get(i), 0), (ArrayList)validatorData.get(validatorDataIndex.get(i)));
            }

            validator.setCallback((InputValidator.Callback) activity);
            validator.setValidator((InputValidator.IValidator) activity);
        }

        return validator;
    }
}
