/*
 * Subtype of ClassNamesProvider that declares no methods of its own.
 */
package com.mivorio.dev687157.app735743;

public interface ExtendedClassNamesProvider extends ClassNamesProvider {
}
