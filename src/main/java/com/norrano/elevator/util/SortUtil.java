/*
 * Builds a signature for request parameters. Each parameter name is paired with its value and
 * tagged with a sort letter from getLetter. The pairs are then ordered by that letter, with '#'
 * last, and by full name within a letter. The values are concatenated in that order, followed by
 * the token and a constant string, and the result is returned as an MD5 hex string. getTokenByAll
 * does the same for two groups that are sorted separately.
 */
package com.norrano.elevator.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.socks.library.KLog;
import com.norrano.elevator.model.bean.ParamEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtil {
    /**
     * Gives the sort key for one parameter name. It returns '#' for null or empty input, for a
     * leading digit, or when the pinyin token of the first character is missing or does not start
     * with a–z. Otherwise it returns the lowercase first letter of that token.
     */
    private static String getLetter(String sb) {
        // 判空
        if (TextUtils.isEmpty(sb)){
            return "#";
        }
        // 数字开头归为#

        if (Character.isDigit(sb.toLowerCase().charAt(0))) {
            return "#";
        }
        // 取拼音首字母

        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(sb.substring(0, 1));
        if (tokens!=null && tokens.size()>0 && tokens.get(0).target.length()>0) {
            //把字符都转换成小写字母
            String fpinyin = tokens.get(0).target.substring(0, 1).toLowerCase();
            char letter = fpinyin.charAt(0);
            if (letter < 'a' || letter > 'z') {
                return "#";
            }

            return fpinyin;
        }else {
            return "#";
        }
    }

    /**
     * param and value are parallel arrays: value[i] belongs to param[i], and value must be at
     * least as long as param or the loop throws. Only the values enter the digest; the names only
     * decide the order. Example: names b, a, 1x with values 2, 1, 3 get keys b, a, #, sort as a,
     * b, 1x, and the hashed text is 123 followed by toKen and the constant.
     */
    public static String getToken(String[] param,String[] value,String toKen){
        List<ParamEntity> beanList = new ArrayList<>();

        for (int i = 0; i < param.length; i++) {
            //将所有的数据解析并存放到集合中，然后进行排序操作
            ParamEntity gankItemBean = new ParamEntity();
            gankItemBean.setInitial(getLetter(param[i]));
            gankItemBean.setParamStr(param[i]);
            gankItemBean.setValueStr(value[i]);
            beanList.add(gankItemBean);
        }

        //对集合进行排序
        Collections.sort(beanList, new Comparator<ParamEntity>() {
            @Override

            public int compare(ParamEntity paramEntity, ParamEntity t1) {

                // Equal keys fall back to String.compareTo on the full name, which compares UTF-16
                // codes, so uppercase names sort before lowercase ones.
                if (paramEntity.getInitial().equals(t1.getInitial())) {

                    return paramEntity.getParamStr().compareTo(t1.getParamStr());
                } else {
                    // 首字母为#的排在z之后
                    if ("#".equals(paramEntity.getInitial())) {

                        // When the keys differ and this one is '#', it goes after the other, which
                        // keeps the '#' group at the end.
                        return 1;
                    } else if ("#".equals(t1.getInitial())) {

                        return -1;
                    } else {

                        return paramEntity.getInitial().compareTo(t1.getInitial());
                    }

                }

            }

        });

        StringBuffer buffer=new StringBuffer();
        for (ParamEntity entity:beanList){
            buffer.append(entity.getValueStr());
        }
        // toKen comes after all values and the constant comes last; changing this order or the
        // constant changes every digest produced.
        buffer.append(toKen).append("YOUR_SIGN_SALT");

        return EncryptUtils.encryptMD5ToString(buffer.toString());
    }

    /**
     * Signs two parameter groups, each sorted on its own by the same rule as getToken. Group 2's
     * values are written before group 1's, so the two groups never interleave. Example: group 1
     * {a=1} and group 2 {b=2} hash 21 plus toKen and the constant.
     */
    public static String getTokenByAll(String[] param1,String[] param2,String[] value1,String[] value2,String toKen){
        List<ParamEntity> beanList = new ArrayList<>();

        for (int i = 0; i < param1.length; i++) {
            //将所有的数据解析并存放到集合中，然后进行排序操作
            ParamEntity gankItemBean = new ParamEntity();
            gankItemBean.setInitial(getLetter(param1[i]));
            gankItemBean.setParamStr(param1[i]);
            gankItemBean.setValueStr(value1[i]);
            beanList.add(gankItemBean);
        }

        //对集合进行排序
        Collections.sort(beanList, new Comparator<ParamEntity>() {
            @Override

            public int compare(ParamEntity paramEntity, ParamEntity t1) {

                if (paramEntity.getInitial().equals(t1.getInitial())) {

                    return paramEntity.getParamStr().compareTo(t1.getParamStr());
                } else {
                    // 首字母为#的排在z之后
                    if ("#".equals(paramEntity.getInitial())) {

                        return 1;
                    } else if ("#".equals(t1.getInitial())) {

                        return -1;
                    } else {

                        return paramEntity.getInitial().compareTo(t1.getInitial());
                    }

                }

            }

        });

        List<ParamEntity> beanList2 = new ArrayList<>();

        for (int i = 0; i < param2.length; i++) {
            //将所有的数据解析并存放到集合中，然后进行排序操作
            ParamEntity gankItemBean = new ParamEntity();
            gankItemBean.setInitial(getLetter(param2[i]));
            gankItemBean.setParamStr(param2[i]);
            gankItemBean.setValueStr(value2[i]);
            beanList2.add(gankItemBean);
        }

        //对集合进行排序
        Collections.sort(beanList2, new Comparator<ParamEntity>() {
            @Override

            public int compare(ParamEntity paramEntity, ParamEntity t1) {

                if (paramEntity.getInitial().equals(t1.getInitial())) {

                    return paramEntity.getParamStr().compareTo(t1.getParamStr());
                } else {
                    // 首字母为#的排在z之后
                    if ("#".equals(paramEntity.getInitial())) {

                        return 1;
                    } else if ("#".equals(t1.getInitial())) {

                        return -1;
                    } else {

                        return paramEntity.getInitial().compareTo(t1.getInitial());
                    }

                }

            }

        });

        StringBuffer buffer=new StringBuffer();
        for (ParamEntity entity:beanList2){
            // Each parameter name is logged at error level as its value is appended.
            KLog.e("param= "+entity.getParamStr());
            buffer.append(entity.getValueStr());
        }
        for (ParamEntity entity:beanList){
            KLog.e("param= "+entity.getParamStr());
            buffer.append(entity.getValueStr());
        }
        buffer.append(toKen).append("YOUR_SIGN_SALT");

        return EncryptUtils.encryptMD5ToString(buffer.toString());
    }
}
