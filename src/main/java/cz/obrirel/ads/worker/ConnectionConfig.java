/*
 * Holds two mutable static timeouts, connect and read, each 3000 by default and readable or
 * changeable from anywhere in the program.
 */
package cz.obrirel.ads.worker;

/**
 * Connection configs.
 *
 */
public final class ConnectionConfig {

    public static int ConnectionTimeout = 3000;

    public static int ReadTimeout = 3000;
}
