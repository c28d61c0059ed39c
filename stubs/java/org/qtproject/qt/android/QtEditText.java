// Stand-in for the Qt runtime's QtEditText type (the host program, not rebuilt).
package org.qtproject.qt.android;

public class QtEditText {
}
