package com.valvanix.uposcommon.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Objects;

/**
 * Base of the setting and state structures. clone() copies every field (arrays and objects are
 * shared, not copied). equals compares the values of the public getters without arguments
 * (getXxx / isXxx); a getter named in the ignore list, by method name ("getOnTime") or by property
 * name ("PaperState"), is left out of the comparison.
 */
public class CommonStruct implements Cloneable {

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    public boolean equals(Object obj) {
        return equals(obj, null);
    }

    public boolean equals(Object obj, String[] astrIgnore) {
        if (obj == this)
            return true;
        if (obj == null || obj.getClass() != getClass())
            return false;
        for (Method method : getClass().getMethods()) {
            String strName = method.getName();
            String strProp;
            if (strName.startsWith("get"))
                strProp = strName.substring(3);
            else if (strName.startsWith("is"))
                strProp = strName.substring(2);
            else
                continue;
            if (strProp.length() == 0 || method.getParameterCount() != 0 || method.getReturnType() == void.class
                    || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class)
                continue;
            if (astrIgnore != null && (Arrays.asList(astrIgnore).contains(strName) || Arrays.asList(astrIgnore).contains(strProp)))
                continue;
            try {
                if (!Objects.deepEquals(method.invoke(this), method.invoke(obj)))
                    return false;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }
}
