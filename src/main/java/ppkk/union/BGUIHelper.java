/*
 * Turns resource names into ids at run time, using the session's application context and its
 * package name.
 */
package ppkk.union;

import android.content.Context;

import ppkk.PKSession;

/**
 * 按名称查找资源id
 */
public class BGUIHelper {

    public static int layoutID(String name) {
        return resId(name, "layout");
    }

    public static int ID(String name) {
        return resId(name, "id");
    }

    /**
     * @param ref "R.type.name", for example "R.drawable.ppkk_pay_type_wx"
     */
    public static int resourceID(String ref) {
        String[] parts = ref.split("\\.");
        // For "R.drawable.ppkk_pay_type_wx" the parts are R, drawable and the name, so parts[1] is
        // the type and parts[2] is the name. A ref with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        return resId(parts[2], parts[1]);
    }

    private static int resId(String name, String type) {
        Context context = PKSession.getApplicationContext();
        // getIdentifier gives 0 for an unknown name or type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
