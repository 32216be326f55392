/*
 * Maps the com.nokia.keyboard.type system property to an int code and stores it in a static field
 * on every call.
 */
package unnamed;

public final class KeyboardType 
{  
  private static int cachedType = 0;

  public static int detectKeyboardType()
  {
    String keyTypeStr;

    if ( (keyTypeStr = System.getProperty("com.nokia.keyboard.type")) != null )
    {
      keyTypeStr = keyTypeStr.toLowerCase();

      if ( keyTypeStr.equals("none") )
      {
        cachedType = 1;
      }
      else if ( keyTypeStr.equals("onekeyback") )
      {
        cachedType =  2;
      }
      else
      {
        // Any other property value, like a missing property below, gives 0.
        cachedType = 0;
      }
    }
    else
    {
      cachedType = 0;
    }

    return cachedType;
  }
}
