/*
 * Runs a wrapped task, then drops it; anything the task throws is caught here rather than
 * propagated.
 */
package app.scroll;

public class DelayedRunnable implements Runnable
{
    public long delayMillis;

    public java.lang.Runnable task;

    public DelayedRunnable(java.lang.Runnable task, long delayMillis)
    {
        this.task = task;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run()
    {
        try
        {
            if (task != null)
            {
                task.run();

                // Cleared only after a normal return, so if the task throws, a later run tries it
                // again.
                task = null;
            }
        }
        catch (Throwable e)
        {
            if (!(e instanceof NoClassDefFoundError))
            {
                e.printStackTrace();
            }
        }
    }
}
