package app.settings;

/**
 * One row of a settings list; the adapters pick the row's style by its title.
 */
public class SettingItem {
    public String title;
}
