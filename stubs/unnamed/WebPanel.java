package unnamed;

/** Stand-in for the ad SDK's web panel that GMSG messages are dispatched to. */
public class WebPanel {
}
