/*
 * Turns update listener callbacks into handler messages 1000, 1001 and 1002 for an
 * XUpdateController, whose handleMessage turns them into dialogs on the handler's thread.
 */
package app.update;

public class UpdateListenerAdapter extends u8.d_2 {
  public final XUpdateController manager;

  public UpdateListenerAdapter(XUpdateController manager) {
    this.manager = manager;
  }

  // update check started
  @Override
  public void c() {
    manager.handler.obtainMessage(1000).sendToTarget();
  }

  // update check finished
  @Override
  public void a() {
    manager.handler.obtainMessage(1001).sendToTarget();
  }

  // update check failed
  @Override
  public void b(Throwable throwable) {
    manager.handler.obtainMessage(1002).sendToTarget();
  }
}
