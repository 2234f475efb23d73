package com.priberel.libbase.utils.equator;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Field comparison shared by the equators: fields can be limited to an include list or skipped by
 * an exclude list; values of simple types (primitives, their wrappers, strings, dates, enums) are
 * compared by equals.
 */
public abstract class AbstractEquator implements Equator {

    private final List<String> includeFields;
    private final List<String> excludeFields;

    public AbstractEquator() {
        this(Collections.<String>emptyList(), Collections.<String>emptyList());
    }

    public AbstractEquator(List<String> includeFields, List<String> excludeFields) {
        this.includeFields = includeFields == null ? Collections.<String>emptyList() : includeFields;
        this.excludeFields = excludeFields == null ? Collections.<String>emptyList() : excludeFields;
    }

    @Override
    public boolean isEquals(Object obj1, Object obj2) {
        return getDiffFields(obj1, obj2).isEmpty();
    }

    /** A field left out by the lists counts as equal. */
    protected boolean isFieldEquals(FieldInfo fieldInfo) {
        String name = fieldInfo.getFieldName();
        if (excludeFields.contains(name)) {
            return true;
        }
        if (!includeFields.isEmpty() && !includeFields.contains(name)) {
            return true;
        }
        return Objects.equals(fieldInfo.getFirstVal(), fieldInfo.getSecondVal());
    }

    /** Both objects are null or of a simple type. */
    protected boolean isSimpleField(Object obj1, Object obj2) {
        Object sample = obj1 == null ? obj2 : obj1;
        if (sample == null) {
            return true;
        }
        Class<?> type = sample.getClass();
        return type.isPrimitive() || type.isEnum() || sample instanceof Number || sample instanceof CharSequence
                || sample instanceof Boolean || sample instanceof Character || sample instanceof Date;
    }

    protected List<FieldInfo> compareSimpleField(Object obj1, Object obj2) {
        if (Objects.equals(obj1, obj2)) {
            return Collections.emptyList();
        }
        Object sample = obj1 == null ? obj2 : obj1;
        return Collections.singletonList(new FieldInfo(null, sample.getClass(), obj1, obj2));
    }
}
