// Class of the measured download bandwidth (bits per millisecond): under 150 poor, 550 moderate,
// 2000 good, else excellent; unknown before any sample.
package connectionclass;

public enum ConnectionQuality {
  POOR,
  MODERATE,
  GOOD,
  EXCELLENT,
  UNKNOWN
}
