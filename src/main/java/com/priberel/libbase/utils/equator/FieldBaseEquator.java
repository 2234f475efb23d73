/*
 * Finds which fields differ between two objects by reading every field declared on one object's
 * class through reflection and keeping a FieldInfo for each value pair that the inherited
 * isFieldEquals rejects; inputs that the inherited isSimpleField accepts go to compareSimpleField
 * instead.
 */
package com.priberel.libbase.utils.equator;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FieldBaseEquator extends AbstractEquator {

    public FieldBaseEquator() {
    }

    /**
     * Both lists are handed to the parent constructor.
     */
    public FieldBaseEquator(List<String> includeFields, List<String> excludeFields) {
        super(includeFields, excludeFields);
    }

    @Override
    public List<FieldInfo> getDiffFields(Object obj1, Object obj2) {
        // Same reference, including both being null, means there are no differences.
        if (obj1 == obj2) {
            return Collections.emptyList();
        } else if (this.isSimpleField(obj1, obj2)) {
            return this.compareSimpleField(obj1, obj2);
        } else {
            // Only one side can be null at this point, so the class is taken from the other one;
            // getDeclaredFields does not return inherited fields.
            Class cls = obj1 == null ? obj2.getClass() : obj1.getClass();
            List<FieldInfo> ret = new LinkedList();
            Field[] fields = cls.getDeclaredFields();

            for(int i = 0; i < fields.length; ++i) {
                Field field = fields[i];
                String fieldName = field.getName();

                try {
                    // Needed to read private fields; a null side contributes null as its field
                    // value.
                    field.setAccessible(true);
                    Object field1Value = obj1 == null ? null : field.get(obj1);
                    Object field2Value = obj2 == null ? null : field.get(obj2);
                    Class fieldClass = field.getType();
                    FieldInfo fieldInfo = new FieldInfo(fieldName, fieldClass, field1Value, field2Value);
                    if (!this.isFieldEquals(fieldInfo)) {
                        ret.add(fieldInfo);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("获取属性进行比对发生异常: " + fieldName, e);
                }
            }

            return ret;
        }
    }
}
