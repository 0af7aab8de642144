/*
 * Dialog click listener whose onClick is empty, ignoring every click.
 */
package app.update;

import android.content.DialogInterface;

public class OkClickListener
  implements DialogInterface.OnClickListener
{
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
