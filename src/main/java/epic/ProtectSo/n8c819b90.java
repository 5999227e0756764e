package epic.ProtectSo;

public class n8c819b90
{
  /**
   * Called once from the loader's static block with its class, bytes and three names.
   */
  public static native void i224e5948(Class cls, byte[] byte_array, String native_method_str, String native_class_str, String native_param_str);

}
