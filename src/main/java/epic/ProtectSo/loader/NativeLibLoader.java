package epic.ProtectSo.loader;

import epic.ProtectSo.n8c819b90;

import java.io.InputStream;

public class NativeLibLoader
{
  /**
   * Runs once, on first use of this class, so its natives can rely on the library already being
   * loaded.
   */
  static
  {
    // This must come first, because the registration call below is itself native.
    System.loadLibrary("GyMre_Epic");
    // Passed unchanged to the registration call, so its contents and length must not be edited.
    byte[] bytes = {-67, -51, -56, -40, 35, 78, 89, 72, -23, 84, 15, 43, 19, -33, -48, -122, 95, -58, 36, 30, -4, -12, -89, -88, 41, 78, 89, 72, -120, 84, 15, 43, 50, 22, -3, -122, 93, -58, 36, 30, -115, -127, -101, -112, -128, 89, -71, -29, -114, 84, 15, 43, 18, -33, -48, -122, -110, -69, -88, 89, -126, -127, -101, -112, 34, 78, 89, 72, -81, -11, -17, 34, 23, -33, -48, -122, 88, -58, 36, 30, -21, -125, -90, -124, 43, 78, 89, 72, -118, 84, 15, 43, 16, -33, -48, -122, 89, -58, 36, 30, -116, -127, -101, -112, 39, 78, 89, 72, -90, 63, 72, 104, 65, -37, -48, -122, 89, -107, 118, 82, -30, -122, -101, -112, 34, 38, 42, 2, -17, 60, 119, 113, 23, -33, -48, -122, 49, -75, 65, 95, -17, -40, -6, -105, 34, 78, 89, 32, -5, 35, 118, 93, 125, -115, -41, -122, 89, -58, 76, 109, -26, -13, -44, -32, 79, 77, 89, 72, -120, 95, 15, 43, 16, -68, -68, -25, 42, -75, 65, 109, -94, -27, -2, -24, 77, 45, 13, 34, -36, 39, 98, 78, -120, 29, -107, -122, 88, -58, 36, 30, -19, -128, -101, -112, 34, 78, 89, 72, -120, 92, 15, 43, 16, 79, 18, -61, 89, -71, 97, 82, -54, -125, -102, -111, 34, 66, 89, 72, -120, 55, 99, 74, 99, -84, -75, -11, 107, -24, 64, 123, -12, -21, -62, -24, 100, 41, 9, 4, -54, 95, -90, 113, 17, -34, -48, -122, 89, -89, 37, 30, -116, -127, -102, -112, 34, 78, 81, 72, -120, 84, 12, -126, 74, -34, -81, -61, 21, -128, 38, 31, -115, -127, -105, -112, 34, 78, 58, 36, -23, 39, 124, 78, 99, -20, -2, -30, 60, -66, 85, 114, -54, -30, -36, -56, 85, 42, 2, -9, -88, 84, 14, 43, 16, -33, -79, -121, 89, -58, 36, 28, -116, -127, -101, -104, 34, 78, 89, 27, 55, 116, 15, 84, 85, -109, -106, -124, 88, -57, 36};
    // The first two names match hsJghxZ and hseAcYa below, so renaming either method means
    // changing the string here too.
    n8c819b90.i224e5948(NativeLibLoader.class, bytes, "hsJghxZ", "hseAcYa", "hswyvmR");
  }
  
  public static native void hsJghxZ(String className);
  
  public static native void hseAcYa(String className);
  
  public static native InputStream hsjrOpm(ClassLoader loader, String path);
}
