/*
 * Holds twelve public static final String constants, pc1 to pc12, and nothing else; the class has
 * no methods or instance state.
 */
package by.garteto.insanebullet.data;

public class Data {

    /**
     * As compile-time constants, these literals are copied into any class that reads them, so
     * changing one means recompiling those classes.
     */
    public final static String pc1 = "TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUl";
    public final static String pc2 = "CQ2dLQ0FRRUF3UHJtZTIybFZwTVY5dW9wcktLaEg5bGppTm";
    public final static String pc3 = "56VStXbTkxM2Zza2pVT245eUJUZlhxQk43VGJENmZrMERkZ";
    public final static String pc4 = "TlCWmptaDM0RXd4VUZyK0ovYlJyT1R4NVFnRVBXVmJKQWhT";
    public final static String pc5 = "MCs1eFJBYTg3Wm9CT0daRGpYRElyN1pKcG9UbXdTKzhJZkx";
    public final static String pc6 = "XcDBsS3ZlMWg1a0Z0a0UzOFdOTHMveE9XMGZrNnhsU0c0OE";
    public final static String pc7 = "JBSGxpMTBqWTlYSEtKZitxZ0d3NmhWWlBIZXlDbzVLZ0NlZ";
    public final static String pc8 = "GdTd3JteHo1SWZuNFl3eWFvd2p4SGVsUC9hYXBTYTlzSTFM";
    public final static String pc9 = "MDRsVG4zOG1YL2xSeTZGaElyM0ZTeUtpSlo1M1dTNmM0Zm1";
    public final static String pc10 = "JZXd5dXJTTWJVRTFHeG03Qkx5QUZ4eVlHQzhvSGx0b3pMRz";
    public final static String pc11 = "ZjMzJWSmVmQXE4N1lRd2pZaXlRbkpOYlBBV2xUdjBreHdJR";
    public final static String pc12 = "EFRQUI=";
}
