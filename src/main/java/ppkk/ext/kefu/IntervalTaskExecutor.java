/*
 * Decides whether a given number of minutes has passed since a time saved in SharedPreferences.
 * shouldExecuteTask compares now with the saved time plus the interval, and a saved value of 0
 * counts as never run. updateLastExecutionDate saves the current time. resetTaskState writes 0
 * back, so the next check passes.
 */
package ppkk.ext.kefu;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

public class IntervalTaskExecutor {
    private static final String PREFS_NAME = "IntervalTaskPrefs_kefu_pop";
    private static final String KEY_LAST_EXECUTION_DATE = "last_execution_date";
    private static final String KEY_IS_FIRST_RUN = "is_first_run";

    private final Context context;
    private final SharedPreferences sharedPrefs;

    public IntervalTaskExecutor(Context context) {
        this.context = context.getApplicationContext();
        // The preferences are read from the context that was passed in, while the field keeps that
        // context's application context.
        this.sharedPrefs = context.getSharedPreferences(
                PREFS_NAME,
                Context.MODE_PRIVATE
        );
    }

    /**
     * 核心方法：判断当前时间点是否满足指定的间隔时间（相对于上次执行时间）
     * @param intervalMinutes 需要间隔的分钟数
     * @return true表示当前时间点满足间隔时间（执行任务），false表示未满足（跳过）
     */
    public boolean shouldExecuteTask(int intervalMinutes) {
        // 检查是否满足间隔时间（基于上次执行时间）
        return isIntervalPassed(intervalMinutes);
    }

    /**
     * 更新最后一次执行时间
     */
    public void updateLastExecutionDate() {
        Date today = new Date();
        sharedPrefs.edit()
                .putLong(KEY_LAST_EXECUTION_DATE, today.getTime())
                .apply();
    }

    /**
     * 检查当前时间是否已超过上次执行时间+间隔时间
     */
    private boolean isIntervalPassed(int intervalMinutes) {
        long lastExecutionTime = sharedPrefs.getLong(KEY_LAST_EXECUTION_DATE, 0);
        // Also the state right after resetTaskState, which writes 0.
        if (lastExecutionTime == 0) return true; // 从未执行过

        Date lastDate = new Date(lastExecutionTime);
        Date today = new Date();

        // 创建基于上次执行时间的日历对象
        Calendar cal = Calendar.getInstance();
        cal.setTime(lastDate);
        cal.add(Calendar.MINUTE, intervalMinutes); // 上次执行时间 + 间隔分钟数

        // 比较当前时间是否已经到达或超过应该执行的时间点
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(today);
        // Example: a last run at 10:00 with an interval of 30 gives 10:30. At exactly 10:30
        // before() is false, so the check returns true. A zero or negative interval passes at
        // once.
        return !todayCal.before(cal);
    }

    /**
     * 重置任务状态
     */
    public void resetTaskState() {
        sharedPrefs.edit()
                .putBoolean(KEY_IS_FIRST_RUN, true)
                .putLong(KEY_LAST_EXECUTION_DATE, 0)
                .apply();
    }
}
