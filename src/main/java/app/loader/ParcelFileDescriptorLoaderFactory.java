/*
 * Loader of ParcelFileDescriptor that exposes one shared Default instance, which has no members,
 * as factory.
 */
package app.loader;

import android.os.ParcelFileDescriptor;

public class ParcelFileDescriptorLoaderFactory implements Loader<ParcelFileDescriptor> {

  public static class Default {

  }

  public static final Default factory = new Default();

}
