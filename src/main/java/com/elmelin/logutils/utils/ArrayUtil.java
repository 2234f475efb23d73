/*
 * Renders arrays of any element type and depth as bracketed log text. Depth and element type are
 * read from the array's default toString, which starts with the JVM class name such as "[[I".
 * traverseArray dispatches on them and recurses level by level until it reaches one-dimensional
 * rows; parseArray is the entry point.
 */
package com.elmelin.logutils.utils;

import java.util.Arrays;

public final class ArrayUtil {

    /**
     * 获取数组的维数
     * 通过字符串首部'['个数来确定
     * @param o 对象
     * @return 维数
     */
    public static int getArrayDimension(Object o) {

        // Counts leading '[' characters: an int[][] prints as "[[I@…" and gives 2, while a value
        // whose toString starts with any other character gives 0.
        int dim = 0;
        for (int i = 0; i < o.toString().length(); i++) {
            if (o.toString().charAt(i) == '[') {
                dim++;
            } else {
                return dim;
            }
        }
        return dim;
    }

    /**
     * 判断obj是否为数组
     */
    public static boolean isArray(Object obj) {

        // A null argument throws NullPointerException here, and so does every method below that
        // calls isArray.
        Class<?> clz = obj.getClass();
        return clz.isArray();
    }

    /**
     * 获取数组的元素数据类型
     * 数组toString的结构一般为[Ljava.lang.String;@7d4991ad
     * L代表Object类的子类，[I代表int类型，故，通过截取字符串['字符后的一个字符来判断数据类型，同时也能满足多维的情况
     */
    public static char getType(Object array) {

        if (isArray(array)) {
            String str = array.toString();
            // Because only the last '[' counts, String[][] also yields 'L' and int[][] yields 'I';
            // a non-array returns the char 0.
            String type = str.substring(str.lastIndexOf("[") + 1, str.lastIndexOf("[") + 2);
            return type.charAt(0);
        }
        return 0;
    }

    //按维数与元素类型将数组追加到sb中，多维数组递归处理
    private static void traverseArray(StringBuilder sb, Object args) {

        //依据转化后的数据类型不同分别处理
        if (isArray(args)) {

            if (getArrayDimension(args) == 1) {

                switch (getType(args)) {
                    case 'L': //Object类及其子类打印出来的类型存在形式总是[Ljava.lang.Object的，因此就使用此来判断是否为Object类

                        Object[] objectArray = (Object[]) args;
                        sb.append("[");
                        // Object elements are joined with "," and no space, whereas the primitive
                        // cases below use Arrays.toString, which separates with ", ".
                        for (int i = 0; i < objectArray.length; i++) {
                            sb.append(ObjectUtil.objectToString(objectArray[i]));
                            if (i != objectArray.length - 1) {

                                sb.append(",");
                            }
                        }
                        sb.append("]");
                        break;
                    case 'I':

                        sb.append(Arrays.toString((int[]) args));
                        break;
                    case 'Z':

                        sb.append(Arrays.toString((boolean[]) args));
                        break;
                    case 'B':

                        sb.append(Arrays.toString((byte[]) args));
                        break;
                    case 'C':

                        sb.append(Arrays.toString((char[]) args));
                        break;
                    case 'D':

                        sb.append(Arrays.toString((double[]) args));
                        break;
                    case 'F':

                        sb.append(Arrays.toString((float[]) args));
                        break;
                    case 'J':

                        sb.append(Arrays.toString((long[]) args));
                        break;
                    case 'S':

                        sb.append(Arrays.toString((short[]) args));
                        break;
                    default:
                        sb.append(Arrays.toString((Object[]) args));
                        break;
                }
            } else {

                // Depth two or more means an array of arrays, so the Object[] cast holds even for
                // int[][]; each row recurses, e.g. {{1,2},{3}} gives "[[1, 2],[3]]".
                sb.append("[");
                Object[] o = (Object[]) args;
                for (int i = 0; i < o.length; i++) {
                    //递归调用处理
                    traverseArray(sb, o[i]);
                    if (i != o.length - 1) {


                        sb.append(",");
                    }
                }
                sb.append("]");
            }
        }else {

            // A non-null non-array appends this marker rather than throwing; a null row inside a
            // nested array instead throws from isArray.
            sb.append("not a array!!");
        }
    }

    public static String parseArray(Object array) {
        StringBuilder sb = new StringBuilder();
        //输出多维或一维皆可（不支持控制间隔）
        traverseArray(sb, array);
        return sb.toString();
    }
}
