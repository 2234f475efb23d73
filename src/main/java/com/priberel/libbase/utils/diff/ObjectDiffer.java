package com.priberel.libbase.utils.diff;

import com.priberel.libbase.utils.equator.FieldBaseEquator;
import com.priberel.libbase.utils.equator.FieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the fields an edit changed, field by field (the {@link FieldBaseEquator} comparison):
 * only the include fields when given, never the exclude fields.
 */
public class ObjectDiffer {
    private final FieldBaseEquator equator;

    public ObjectDiffer(List<String> includeFields, List<String> excludeFields) {
        this.equator = new FieldBaseEquator(includeFields, excludeFields);
    }

    /** The changed fields with their values in {@code updated}; a new list the caller may extend. */
    public List<FieldChange> diff(Object updated, Object old) {
        List<FieldChange> changes = new ArrayList<>();
        for (FieldInfo info : equator.getDiffFields(updated, old)) {
            changes.add(new FieldChange(info.getFieldName(), info.getFirstVal(), info.getSecondVal()));
        }
        return changes;
    }

    public boolean isSame(Object updated, Object old) {
        return equator.isEquals(updated, old);
    }
}
