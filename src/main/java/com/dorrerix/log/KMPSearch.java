/*
 * Finds the first index at which a byte pattern occurs in a byte array, using Knuth-Morris-Pratt.
 * It first builds a prefix table for the pattern, then scans the source once without ever moving
 * the source index backwards.
 */
package com.dorrerix.log;

class KMPSearch {


    public static int indexOf(byte[] source, byte[] pattern) {
        if (pattern == null || pattern.length == 0) return 0;
        int result = -1;
        if (source == null || pattern.length > source.length) return result; //获取部分前缀值  最大长度
        // Each entry holds the index of the last byte of the longest proper prefix that also ends
        // at that position, or -1 if there is none; for pattern ABAB the table is [-1, -1, 0, 1].
        int[] maxPrefix = new int[pattern.length];
        int i = 1; // 开始计算第一位的位值
        int j = maxPrefix.length;
        maxPrefix[0] = -1;
        int start = -1;
        while (i < j) {
            start = maxPrefix[i - 1]; //获取前一位字符前缀长度
            while (pattern[i] != pattern[start + 1] && start >= 0) //字符不匹配且仍有更短的前缀时,继续回退
                start = maxPrefix[start]; //将起点设为再前一位后缀值  重新计算
            if (pattern[i] == pattern[start + 1])
                maxPrefix[i] = start + 1;
            else
                maxPrefix[i] = -1;
            i++;
        }//滑动窗口逻辑
        i = 0;//主串当前索引
        j = 0;//模式串当前索引
        int next;
        while (i < source.length && j < pattern.length) { //主串和模式串都未遍历完时
            if (source[i] == pattern[j]) {
                i++;
                j++;
            } else if (j == 0) {
                i++;
            } else {
                next = j - 1;
                // On a mismatch, j restarts just after the prefix that matched up to j-1, so
                // matched source bytes are not read again.
                j = maxPrefix[next];
                j = j + 1;
            }
        }//模式串匹配完毕  代表主串匹配子串
        if (j == pattern.length)
            result = i - pattern.length;
        else
            result = -1;
        return result;
    }
}
