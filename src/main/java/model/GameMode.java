/*
 * Lists the two game modes; settings fall back to Classic unless "Infected" is stored.
 */
package model;

public enum GameMode { Classic, Infected }
