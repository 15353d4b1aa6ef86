/** Stand-in for the ad SDK's web panel that GMSG messages are dispatched to. */
package unnamed;

public class WebPanel {
}
