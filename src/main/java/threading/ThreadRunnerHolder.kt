/*
 * An empty holder that the task test uses as the target of a type that runs its runnable at
 * background priority.
 */
package threading

class ThreadRunnerHolder
