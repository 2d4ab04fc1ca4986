/*
 * Maps numeric levels and sex codes to drawable resource IDs, returning 0 when no icon applies.
 */
package fenterio.cybercafe.interfacetool;

import fenterio.cybercafe.main.R;

public class Icon {
    /**
     * Indexed directly by level, so slot 0 repeats lv1: level 0 and level 1 both give lv1, and
     * level 20 gives lv20.
     */
    private static int[] levelIcons = {
            R.drawable.lv1,
            R.drawable.lv1,
            R.drawable.lv2,
            R.drawable.lv3,
            R.drawable.lv4,
            R.drawable.lv5,
            R.drawable.lv6,
            R.drawable.lv7,
            R.drawable.lv8,
            R.drawable.lv9,
            R.drawable.lv10,
            R.drawable.lv11,
            R.drawable.lv12,
            R.drawable.lv13,
            R.drawable.lv14,
            R.drawable.lv15,
            R.drawable.lv16,
            R.drawable.lv17,
            R.drawable.lv18,
            R.drawable.lv19,
            R.drawable.lv20
    };
    private static int[] sexIcons = {R.drawable.man,R.drawable.women};
    private static int[] sexNewIcons = {R.drawable.new_man,R.drawable.new_woman};

    public static int getLevelIcon(int level) {
        // Anything outside 0..20, such as -1 or 21, returns 0 instead of indexing past the array.
        if(level >= 0 && level <= 20)
            return levelIcons[level];
        else
            return 0;
    }
    public static int getSexIcon(String s){
        if (s==null || s.equalsIgnoreCase("")){
            return 0;//未选择不用设置图标
        }else{
            // Only "F" in either case selects the second icon; any other non-empty code, such as
            // "M" or "x", falls to the first.
            if (s.equalsIgnoreCase("F")){
                return sexIcons[1];
            }else{
                return sexIcons[0];
            }
        }
    }
    /**
     * Same rules as getSexIcon, using the newer icon pair.
     */
    public static int getNewSexIcon(String s){
        if (s==null || s.equalsIgnoreCase("")){
            return 0;//未选择不用设置图标
        }else{
            if (s.equalsIgnoreCase("F")){
                return sexNewIcons[1];
            }else{
                return sexNewIcons[0];
            }
        }
    }
}
