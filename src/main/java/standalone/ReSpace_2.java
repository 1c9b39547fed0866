package standalone;

// CSI_Sec holds one of these and calls nothing on it.
public class ReSpace_2 {
}
