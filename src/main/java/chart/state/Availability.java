package chart.state;

/**
 * 功能状态检测器，检测是否处于可用状态
 */
public interface Availability {
	
	/**
	 * 是否可用
	 * @return
	 */
	boolean isAvailable();

}
