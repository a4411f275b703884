public class NativeInterface
{
    static {
		// Loaded once, when the class is first used. The name is mapped per platform, for example
		// JavaPOSInstall.dll on Windows. If the library is missing, an UnsatisfiedLinkError is
		// thrown.
		System.loadLibrary("JavaPOSInstall");
    }
    public static native boolean isFirstInstance();
    
    // Function to overwrite the DLL file with a version comparison
    public static native boolean overwriteDLLwithVersion (	String dllToCheck, 
    														long srcDllMajorVersion,
    														long srcDllMinorVersion,
    														long srcDllBuildVersion );
    // Function to create the Epson folders
    public static native boolean createEpsonFolders();
    
    // Function to delete the Epson folders
    public static native boolean deleteEpsonFolders();
    
    // Function to check if the current user is an administrator
    public static native boolean isUserAdmin();    
    
    // Function to check if the EPSONPOS port is installed
    public static native boolean isEpsonPOSPortInstalled();    
}
