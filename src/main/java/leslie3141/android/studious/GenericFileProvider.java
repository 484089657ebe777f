/*
 * Declares an empty subclass of the support library FileProvider, inheriting all its behaviour.
 */
package leslie3141.android.studious;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider{
}
