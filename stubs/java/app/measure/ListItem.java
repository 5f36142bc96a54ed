// Stand-in for a Firebase Analytics (measurement) internal: the service context component.
package app.measure;

public class ListItem {
}
