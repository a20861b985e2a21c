package brad16840.common.gui;

/**
 * The restorer's view while no lost item is chosen: a section with nothing in it.
 */
public class EmptyRestorerView extends EmptyContainer {
}
